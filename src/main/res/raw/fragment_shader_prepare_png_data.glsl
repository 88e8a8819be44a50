// Red and blue swapped: read back as little endian ints the pixels are ARGB colours.
precision mediump float;
uniform sampler2D u_image;
varying vec2 v_texCoord;

void main() {
    gl_FragColor = texture2D(u_image, v_texCoord).bgra;
}
