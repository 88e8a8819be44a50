// Local contrast: the difference to a blurred neighbourhood (u_pixelDimension is one pixel in
// texture units) is amplified by u_clarity, then the colour matrix applies.
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_pixelDimension;
uniform float u_clarity;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec3 blurred = vec3(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            blurred += texture2D(u_image, v_texCoord + vec2(float(x), float(y)) * u_pixelDimension * 2.0).rgb;
        }
    }
    blurred /= 25.0;
    vec3 detail = color.rgb - blurred;
    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    // Mid tones get the full effect, deep shadows and bright highlights less.
    float midTone = 1.0 - abs(luminance * 2.0 - 1.0);
    vec4 sharpened = vec4(clamp(color.rgb + detail * u_clarity * midTone * 2.0, 0.0, 1.0), color.a);
    gl_FragColor = clamp(u_colorMatrix * sharpened + u_colorOffset, 0.0, 1.0);
}
