/*
 * Holds two public int arrays; the references are final, but any code can still change their
 * elements.
 */
package belnobex;

public final class ResourceIds {
    public static final int[] themeAttrs = {16842948, 16842964, 2130903124, 2130903187, 2130903333, 2130903347, 2130903366, 2130903374, 2130903375};
    public static final int[] secondaryAttrs = {2130903040, 2130903210, 2130903216, 2130903319, 2130903396, 2130903399};
}
