/*
 * Two integer error codes, implicitly public static final as interface fields.
 */
package datasource;

public interface CallbackErrorCode {

    int ERROR_ILLEGAL_RESPONSE = 1;
    int ERROR_UNEXPECTED_RESPONSE = 2;
}
