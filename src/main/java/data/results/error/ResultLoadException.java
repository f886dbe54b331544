/*
 * Wraps any caught Exception by handing it to the AppException constructor.
 */
package data.results.error;

import appbase.AppException;

public class ResultLoadException extends AppException {
    public ResultLoadException(Exception e) {
        super(e);
    }
}
