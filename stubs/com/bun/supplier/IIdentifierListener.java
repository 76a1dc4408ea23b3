/*
 * Stand-in for the MSA device-identifier (OAID) SDK, device side; written from the callers only.
 */
package com.bun.supplier;

/**
 * Receives whether the device supports identifiers, and the supplier when it does.
 */
public interface IIdentifierListener {
    /** Called once; supplier is null when not supported. */
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
