package com.evdanix.module_frame.integral;

import java.io.Serializable;

/**
 * The points module's VIP offer for a SKU as the module frame hands it to other modules
 * ({@code IntegralModel} copies its own entity into this one with Gson). The receivers only test
 * whether an offer exists (a null entity means none), so no field is carried across.
 */
public class IntegralVipSkuEntity implements Serializable {
}
