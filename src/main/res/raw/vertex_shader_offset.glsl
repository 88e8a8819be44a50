// The render target has a border of the relative size u_offset (left, top, right, bottom); the
// texture coordinates run from 0 to 1 inside it and beyond 0 and 1 across the border.
attribute vec4 a_position;
attribute vec2 a_texCoord;
uniform vec4 u_offset;
varying vec2 v_texCoord;

void main() {
    gl_Position = a_position;
    v_texCoord = (a_texCoord - u_offset.xy) / (vec2(1.0) - u_offset.xy - u_offset.zw);
}
