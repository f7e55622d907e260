/** Stand-in for the host app's EErrorType (com.calbedor.net.error): the kind of a failed request. */
package com.calbedor.net.error;

public enum EErrorType {
    /** The host could not be reached (unknown host, connection refused, broken connection). */
    NET_NATIVE_NETWORK_ERROR,
    /** Connecting or reading took too long. */
    NET_NATIVE_TIMEOUT_ERROR,
    /** The server answered with an HTTP error status (errorcode holds the status). */
    NET_SERVER_ERROR,
    /** The body could not be parsed. */
    NET_PARSE_ERROR,
    /** The body was read but the server refused the request (errorcode/errorMsg hold its returncode/message). */
    NET_BUSINESS_ERROR,
    NET_UNKNOWN_ERROR
}
