// Stand-in for the editor host's feature list, as far as this module names it.
package ly.img.android

enum class Feature { FRAME }
