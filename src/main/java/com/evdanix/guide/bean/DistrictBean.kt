package com.evdanix.guide.bean

/**
 * The districts of an exam SKU and profession as the guide server answers them (filled from JSON;
 * no screen reads its fields yet).
 */
class DistrictBean
