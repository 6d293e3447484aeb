package model;

/**
 * The model of the video answer pages' view model (com.evdanix.qbank.videoanswer.viewmodel.AppProvider
 * builds it once, on first access). Its callers use no members of it.
 */
public class QbankVideoTitleModel {
}
