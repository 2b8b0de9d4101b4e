/*
 * Supplies open API loggers by wrapping, for each requested name, the Logger3 returned by
 * LoggerFactory3.
 */
package talvatra;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;

/**
 * Our implementation of {@link LoggerFactory}.
 */
public final class LoggerFactoryImpl extends LoggerFactory {

    @Override
    protected Logger doCreateLogger(String name) {
        return new LoggerAdapter(LoggerFactory3.getLogger(name));
    }
}
