package com.evdanix.cyleria.entity;

/**
 * Play record part of a mock-exam live download (MNCCDownInfoBean.record); filled from JSON.
 */
public class RecordMNBean {
}
