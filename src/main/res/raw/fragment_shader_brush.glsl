// A brush stamp: the alpha of the brush texture in the brush colour (u_color.a is the stamp alpha).
precision mediump float;
uniform sampler2D u_image;
uniform vec4 u_color;

void main() {
    float alpha = texture2D(u_image, gl_PointCoord).a * u_color.a;
    gl_FragColor = vec4(u_color.rgb * alpha, alpha);
}
