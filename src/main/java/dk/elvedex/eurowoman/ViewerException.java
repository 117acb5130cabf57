/*
 * Base class for the viewer's checked exceptions, pairing a message with a ViewerExceptionCode and
 * a temporary flag. Each constructor appends the code to the message: NOT_FOUND with "Missing
 * folio" becomes "Missing folio (Code NOT_FOUND)". Subclasses can override
 * getUserFacingErrorMessage. The base version returns null, meaning no message suitable for users.
 */
package dk.elvedex.eurowoman;

public abstract class ViewerException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The flag defaults to false, and only the constructors that take a temporary argument set it.
	 * Because it is public and not final, callers can change it after construction.
	 */
	public boolean temporary = false;
	private final ViewerExceptionCode _errorCode;
	
	public ViewerException(ViewerExceptionCode code, String message)
	{
		super(message + " (Code " + code + ")");
		_errorCode = code;
	}
	public ViewerException(ViewerExceptionCode code, String message, Throwable cause)
	{
		super(message + " (Code " + code + ")", cause);
		_errorCode = code;
	}
	public ViewerException(ViewerExceptionCode code, String message, Throwable cause, boolean temporary)
	{
		super(message + " (Code " + code + ")", cause);
		_errorCode = code;
		this.temporary = temporary;
	}
	public ViewerException(ViewerExceptionCode code, String message, boolean temporary)
	{
		super(message + " (Code " + code + ")");
		_errorCode = code;
		this.temporary = temporary;
	}
	
	public ViewerExceptionCode getErrorCode()
	{
		return _errorCode;
	}
	
	// Return message that can be used to show the user.
	// Or return null if the exception can't be used.
	public String getUserFacingErrorMessage() {
		return null;
	}
}
