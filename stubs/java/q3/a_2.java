// Stands for an image loader's scale type: hands on to Universal Image Loader's ImageScaleType.
package q3;

public enum a_2 {
	EXACTLY
}
