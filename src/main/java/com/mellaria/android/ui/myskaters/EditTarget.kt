package com.mellaria.android.ui.myskaters

import com.mellaria.android.network.ChildDto

/** Non-null = editing an existing linked skater; null = adding a new one. */
data class EditTarget(val child: ChildDto?)
