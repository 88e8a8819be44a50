// Texture coordinates that leave out the relative border u_offset (left, top, right, bottom).
attribute vec4 a_position;
attribute vec2 a_texCoord;
uniform vec4 u_offset;
varying vec2 v_texCoord;

void main() {
    gl_Position = a_position;
    v_texCoord = mix(u_offset.xy, vec2(1.0) - u_offset.zw, a_texCoord);
}
