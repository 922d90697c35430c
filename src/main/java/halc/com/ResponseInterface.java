package halc.com;

import halc.exception.halcexcep;

/**
 * The page's Response object as handed to components.
 */
public interface ResponseInterface {
	void Write(String text) throws halcexcep;

	void Write(Object data) throws Exception;

	void BinaryWrite(byte[] bytes) throws halcexcep;

	void End() throws halcexcep;
}
