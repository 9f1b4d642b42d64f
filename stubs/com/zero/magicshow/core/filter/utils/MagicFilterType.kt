// Stand-in for MagicShow's filter types: a handful, each with the colour the stand-in camera shows.
package com.zero.magicshow.core.filter.utils

enum class MagicFilterType(val color: Int) {
    NONE(0xFF607D8B.toInt()),
    WARM(0xFFFF8A65.toInt()),
    COOL(0xFF4FC3F7.toInt()),
}
