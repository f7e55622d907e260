/** Stand-in for the host app's IDataChecker (com.calbedor.net.datachecker): checks a response body before the servant parses it. */
package com.calbedor.net.datachecker;

public interface IDataChecker {
    CheckerResult checkData(String data);
}
