// Covers everything outside the circle (centre u_startPosition, radius u_size, in image pixels)
// with u_bgColor, fading over u_gradientSize pixels.
precision mediump float;
uniform sampler2D u_image;
uniform vec4 u_bgColor;
uniform float u_size;
uniform float u_gradientSize;
uniform vec2 u_startPosition;
uniform vec4 u_chunkRect;
varying vec2 v_texCoord;

void main() {
    vec2 position = u_chunkRect.xy + v_texCoord * u_chunkRect.zw;
    float outside = smoothstep(u_size - u_gradientSize, u_size, length(position - u_startPosition));
    vec4 background = vec4(u_bgColor.rgb * u_bgColor.a, u_bgColor.a);
    gl_FragColor = mix(texture2D(u_image, v_texCoord), background, outside);
}
