// Cross hatching: darker tones get more line directions.
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_texSize;
varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec2 pixel = v_texCoord * u_texSize;
    float ink = 0.0;
    if (luminance < 0.8 && mod(pixel.x + pixel.y, 10.0) < 1.0) ink = 1.0;
    if (luminance < 0.6 && mod(pixel.x - pixel.y, 10.0) < 1.0) ink = 1.0;
    if (luminance < 0.4 && mod(pixel.x + pixel.y - 5.0, 10.0) < 1.0) ink = 1.0;
    if (luminance < 0.2 && mod(pixel.x - pixel.y - 5.0, 10.0) < 1.0) ink = 1.0;
    gl_FragColor = vec4(vec3(1.0 - ink) * color.a, color.a);
}
