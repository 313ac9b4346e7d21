/*
 * The two logging levels an AndroidLogger can be set to.
 */
package logging2;

public enum LogLevel {

    Error,
    Debug
}
