package app.ui;

/**
 * Process-wide holder created before the grace-period snackbar is shown.
 */
public final class SnackbarHelper {
    public static SnackbarHelper instance;
}
