// Stands for an unidentified Kotlin stdlib collection step under its obfuscated name
// (M9.K_2.G3); its one caller (MabsCooker) reads the result as a list, so it is taken as
// Sequence.toList().
package M9

object K_2 {
    @JvmStatic
    fun <T> G3(items: Sequence<T>): List<T> = items.toList()
}
