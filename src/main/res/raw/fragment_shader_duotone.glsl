// Maps the luminance onto the gradient from u_dark to u_light; u_intensity keeps that much of the
// original colour.
precision mediump float;
uniform sampler2D u_image;
uniform float u_intensity;
uniform vec4 u_light;
uniform vec4 u_dark;
varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 duotone = mix(u_dark.rgb, u_light.rgb, luminance);
    gl_FragColor = vec4(mix(duotone, color.rgb, u_intensity), color.a);
}
