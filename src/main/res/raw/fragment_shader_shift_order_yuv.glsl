// Transposed (the target is height x width) and converted to JFIF YCbCr.
precision mediump float;
uniform sampler2D u_image;
varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord.yx);
    float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    float cb = dot(color.rgb, vec3(-0.168736, -0.331264, 0.5)) + 0.5;
    float cr = dot(color.rgb, vec3(0.5, -0.418688, -0.081312)) + 0.5;
    gl_FragColor = vec4(y, cb, cr, 1.0);
}
