/*
 * Wraps any caught Exception by handing it to the AppException constructor.
 */
package data.error;

import appbase.AppException;

public class DataLoadException extends AppException {
    public DataLoadException(Exception e) {
        super(e);
    }
}
