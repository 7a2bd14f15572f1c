package com.alletec.player.activities

import androidx.media3.common.util.UnstableApi

/**
 * The dashboard for home layout L2 (openDashboard): the L1 dashboard's cards, counts, update check
 * and exit, as DashboardActivity gives them.
 */
@UnstableApi
class NewDashboardActivity : DashboardActivity()
