// Stands for a SOAP client's fault: a soap:Fault answer, with its faultstring as the message.
package soapcore;

public class ServiceFault extends Exception {
	public ServiceFault(String faultString) {
		super(faultString);
	}
}
