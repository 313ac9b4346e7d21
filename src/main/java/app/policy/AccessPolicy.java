/*
 * Enumerates four access levels, from ALWAYS through UNKNOWN and MAYBE to NEVER.
 */
package app.policy;

public enum AccessPolicy {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
