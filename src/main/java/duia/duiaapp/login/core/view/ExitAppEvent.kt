package duia.duiaapp.login.core.view

/**
 * Posted (sticky) when the user refuses the privacy notice: the app closes.
 */
class ExitAppEvent
