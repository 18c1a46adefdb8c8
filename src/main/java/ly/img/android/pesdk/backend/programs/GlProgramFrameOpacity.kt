package ly.img.android.pesdk.backend.programs

import android.graphics.ColorMatrix
import ly.img.android.opengl.programs.GlProgram
import ly.img.android.opengl.textures.GlTexture

/** Draws the frame texture with its colour matrix applied, which sets the frame's opacity. */
class GlProgramFrameOpacity : GlProgram() {
    var uniformImage: GlTexture? = null
    /**
     * Its alpha scale, array[18] of the 4x5 matrix, carries the opacity.
     */
    var androidColorMatrix = ColorMatrix()
    /**
     * Starts with the 2D sampler until setProgramConfig chooses otherwise.
     */
    var fragmentShader = fragmentShader(false)
        private set

    /** Chooses the sampler: an external (camera or video) texture or a plain 2D one. */
    fun setProgramConfig(isExternalTexture: Boolean) {
        fragmentShader = fragmentShader(isExternalTexture)
    }

    private fun fragmentShader(isExternalTexture: Boolean) =
        (if (isExternalTexture) "#extension GL_OES_EGL_image_external : require\n" else "") + """
        precision mediump float;
        uniform ${if (isExternalTexture) "samplerExternalOES" else "sampler2D"} u_image;
        uniform mat4 u_colorMatrix;
        uniform vec4 u_colorOffset;
        varying vec2 v_texCoord;
        void main() {
            gl_FragColor = clamp(u_colorMatrix * texture2D(u_image, v_texCoord) + u_colorOffset, 0.0, 1.0);
        }
        """
}
