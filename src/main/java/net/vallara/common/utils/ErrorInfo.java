package net.vallara.common.utils;

/**
 * An error reported to the app when an ad load ends without success.
 */
public class ErrorInfo {
}
