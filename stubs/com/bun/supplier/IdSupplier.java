/*
 * Stand-in for the MSA device-identifier (OAID) SDK, device side; written from the callers only.
 */
package com.bun.supplier;

/**
 * Supplies the device identifiers.
 */
public interface IdSupplier {
    /** The open advertising id of the device. */
    String getOAID();
}
