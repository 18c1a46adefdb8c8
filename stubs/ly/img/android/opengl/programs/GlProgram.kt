// Stand-in for the editor host's GL program base; the renderer is not rebuilt.
package ly.img.android.opengl.programs

abstract class GlProgram
