// Stand-in for MagicShow's Constants: only the filter list.
package com.zero.magicshow.common.utils

import com.zero.magicshow.core.filter.utils.MagicFilterType

object Constants {
    val FILTER_TYPES = MagicFilterType.values()
}
