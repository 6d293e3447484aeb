package api;

/**
 * Extra values a caller may give a one-tap login (none are read yet).
 */
public class ExtraParams {
}
