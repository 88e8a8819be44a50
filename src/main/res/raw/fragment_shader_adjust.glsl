// Colour adjustments: the colour matrix (exposure, saturation, contrast, brightness), then the tone
// curve (blacks, shadows, highlights, whites), gamma and temperature. All values are 0 when neutral,
// gamma is 1.
precision mediump float;
uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
uniform float u_blacks;
uniform float u_whites;
uniform float u_shadows;
uniform float u_highlights;
uniform float u_gamma;
uniform float u_temperature;
varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 straight = color.a > 0.0 ? vec4(color.rgb / color.a, color.a) : vec4(0.0);
    vec3 rgb = clamp((u_colorMatrix * straight + u_colorOffset).rgb, 0.0, 1.0);

    float luminance = dot(rgb, vec3(0.299, 0.587, 0.114));
    float shadowWeight = 1.0 - smoothstep(0.0, 0.5, luminance);
    float highlightWeight = smoothstep(0.5, 1.0, luminance);
    rgb += u_shadows * 0.5 * shadowWeight * (1.0 - rgb);
    rgb += u_highlights * 0.5 * highlightWeight * (u_highlights > 0.0 ? 1.0 - rgb : rgb);
    rgb = (rgb - u_blacks * 0.1) / max(1.0 - u_blacks * 0.1 - u_whites * 0.1, 0.01);
    rgb = pow(clamp(rgb, 0.0, 1.0), vec3(1.0 / max(u_gamma, 0.01)));
    rgb += vec3(u_temperature, 0.0, -u_temperature) * 0.1;

    float alpha = straight.a;
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0) * alpha, alpha);
}
