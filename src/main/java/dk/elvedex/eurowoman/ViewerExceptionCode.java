/*
 * Numeric error codes for viewer exceptions, grouped by range. The 1000s cover library and server
 * responses, 2000 to 2010 operation state, 2200 to 2420 download and entitlement problems, 2600s
 * the filesystem, and 2800 purchasing. getCode returns the stored number, for example 1410 for
 * NOT_FOUND. Exception messages use the constant's name, not this number.
 */
package dk.elvedex.eurowoman;

public enum ViewerExceptionCode
{	
	// Library codes.
	NETWORK_UNAVAILABLE(1000),
	UNKNOWN_ERROR(1200),
	INVALID_TICKET(1210),
	INVALID_ARGUMENTS(1400),
	NOT_FOUND(1410),
	SERVICE_UNAVAILABLE(1420),
	UNAUTHORIZED(1430),
	INVALID_PURCHASE(1440),
	INVALID_BROKER(1450),
	STORE_DOWN(1460),
	PUBLICATION_CONFIGURATION(1470),
	VERIFICATION_FAILED(1480),
	INVALID_CREDENTIALS(1490),
	BAD_RESPONSE(1600),
	UNEXPECTED_CONTENT_TYPE(1610),
	INTERNAL_SERVER_ERROR(1800),
	PARSE_ERROR(1810),

	// Operation Codes
	DOUBLE_COMPLETION(2000),
	INVALID_OPERATION_STATE(2010),
	
	// Operations
	APP_VERSION_NOT_SUPPORTED(2200),
	DOWNLOAD_COMPLETE_NOT_ACCEPTED(2210),
	DOWNLOAD_VERIFICATION_FAILED(2220),
	ENTITLEMENT_VERIFICATION_FAILED(2230),
	NOT_ENOUGH_SPACE_TO_DOWNLOAD(2240),
	SD_FILESYSTEM_ERROR(2250),
	EXTERNAL_STORAGE_ERROR(2260),
	FOLIO_FORMAT_VERSION_NOT_SUPPORTED(2270),
	DOWNLOAD_ARTICLE_ASSETS_FAILED(2280),

	NO_FREE_DISK_SPACE(2400),
	FULFILLMENT_ERROR(2410),
	ENTITLEMENT_ERROR(2420),

	// Filesystem
	INTERNAL_FILESYSTEM_EXCEPTION(2600),
	EXTRACTION_EXCEPTION(2610),
	INVALID_MD5(2620),
	
	// Purchasing exception
	PURCHASING_EXCEPTION(2800);

	/**
	 * The number is fixed when the constant is declared, and the constructor does not check it for
	 * uniqueness.
	 */
	private final int _code;
	
	ViewerExceptionCode(int code)
	{
		_code = code;
	}
	
	public int getCode()
	{
		return _code;
	}
}
