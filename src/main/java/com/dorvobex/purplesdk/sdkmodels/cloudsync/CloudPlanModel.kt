package com.dorvobex.purplesdk.sdkmodels.cloudsync

/** A plan that activates a device, for the credits it costs. */
data class CloudPlanModel(
    val plan_id: String? = null,
    val name: String? = null,
    val credits: Int = 0
)
