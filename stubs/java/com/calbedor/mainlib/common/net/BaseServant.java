/**
 * Stand-in for the host app's BaseServant (com.calbedor.mainlib.common.net): the servant base of the main library, the
 * network library's AHBaseServant plus its ApiException convention: an ApiException thrown by parseData reaches the
 * listener as an AHError with the exception's code and message.
 */
package com.calbedor.mainlib.common.net;

import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

public abstract class BaseServant<T> extends AHBaseServant<T> {

    @Override
    protected AHError makeParseError(Exception e) {
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            EErrorType type = ae.getCode() == ApiException.PARSE_ERROR ? EErrorType.NET_PARSE_ERROR : EErrorType.NET_BUSINESS_ERROR;
            return new AHError(type, ae.getCode(), ae.getMessage());
        }
        return super.makeParseError(e);
    }
}
