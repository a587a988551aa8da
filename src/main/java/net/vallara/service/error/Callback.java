/*
 * Reports the outcome of a call that returns no data.
 */
package net.vallara.service.error;

public interface Callback {
    void onSuccess();
    void onFailure(AcbError error);
}
