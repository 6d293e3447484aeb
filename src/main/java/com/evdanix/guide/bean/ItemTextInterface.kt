/*
 * Gives list items display text and a URL; Style1Adapter reads only getText.
 */
package com.evdanix.guide.bean

interface ItemTextInterface {
    fun getText(): String
    fun getUrl(): String
}
