package com.evdanix.cyleria.ui_new.report.view

import com.shizhefei.view.indicator.transition.OnTransitionTextListener
/**
 * Adds nothing to OnTransitionTextListener and keeps all of its inherited behaviour.
 */
class ReportPlaceholder : OnTransitionTextListener()
