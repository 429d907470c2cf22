/*
 * Empties the shared string ref so that later AppendDiffText calls start fresh.
 */
package app.day.calculator.dates

import kotlin.jvm.internal.Ref

/**
 * 清空差异时间字符串
 */
class ClearDiffTime(
    val diffTimeStr: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        diffTimeStr.element = ""
    }
}
