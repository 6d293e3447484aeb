package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * PDF文件格式转换事件
 */

public class TkPdfF2AEvent {
}
