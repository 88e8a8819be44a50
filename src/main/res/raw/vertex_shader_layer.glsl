// v_position is the position in the render target, (0, 0) at its first corner and (1, 1) at the last.
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;
varying vec2 v_position;

void main() {
    gl_Position = a_position;
    v_texCoord = a_texCoord;
    v_position = a_position.xy * 0.5 + 0.5;
}
