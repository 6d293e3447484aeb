/*
 * Pairs a role with one right string and several left strings.
 */
package com.evdanix.guide.bean

data class ChatLeftAndRight(var role: String, var right: String, var left: MutableList<String>)
