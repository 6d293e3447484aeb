package com.evdanix.cyleria.ui_new.report.view

import transition.ColorTransitionListener

/**
 * Adds nothing to ColorTransitionListener and keeps all of its inherited behaviour.
 */
class ReportPlaceholder : ColorTransitionListener()
