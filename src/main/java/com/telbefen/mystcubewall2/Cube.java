/*
 * Draws one textured, lit cube. The constructor scales and offsets a fixed unit cube, copies the
 * vertex, texture-coordinate, color and normal arrays into direct buffers, and links a program
 * from Square's vertex shader and this class's fragment shader. setTexture and setLight only store
 * values, and draw reads them on each call. draw binds the uniforms and attributes, then draws the
 * six faces one after another, each with its own bound texture. The constructor must run with a GL
 * context current, and faces whose texture was never set are drawn with texture name 0.
 */
package com.telbefen.mystcubewall2;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Draws a lit cube with its own texture on each face: 0 front, 1 back, 2 top, 3 bottom, 4 left,
 * 5 right. Its position and size are fixed once, in the constructor.
 */
public class Cube {

	/**
	 * Linked once in the constructor and selected again at the start of every draw call.
	 */
	private int mProgram;
	
	/**
	 * Indexed in the same face order as drawOrders and drawListBuffers; each entry stays 0 until
	 * setTexture stores a name for it.
	 */
	private int[] iTextures = new int[6];
	
	/**
	 * These locations are looked up again on every draw call, not cached after linking.
	 */
	private int mPositionHandle;
	private int mTexCoordinateHandle;
	private int mTexHandle;	
	private int mMVPMatrixHandle;
	private int mColorsHandle;
	private int mNormalsHandle;	
	private int mLightPosHandle;
	private int mCameraPosHandle;
	private int mLightHandle;
	
	/**
	 * Brightness factor from the cube light setting. The default setting 3 gives 1.0.
	 */
	private float light = 1.0f;
	
	/**
	 * One index buffer per face, so that draw can bind a different texture before drawing each
	 * face.
	 */
	private ShortBuffer[] drawListBuffers = new ShortBuffer[6];
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private FloatBuffer colorsBuffer;
	private FloatBuffer normalsBuffer;
	
	private static final int COORDS_PER_VERTEX = 3;
	private static final int VALUES_PER_TEX = 2;
	private static final int VALUES_PER_COLOR = 4;
	private static final int VALUES_PER_NORMAL = 3;
    /**
     * Strides are in bytes at 4 bytes per float, so positions advance 3 * 4 = 12 bytes per vertex
     * and colors 4 * 4 = 16.
     */
    private final int colorsStride = VALUES_PER_COLOR * 4;
	private final int vertexStride = COORDS_PER_VERTEX * 4;
	private final int normalsStride = VALUES_PER_NORMAL * 4;
	
	/**
	 * Sent as uLightPos; the fragment shader normalizes uLightPos - vVertex to get the light
	 * direction for the diffuse and specular terms.
	 */
	private float[] lightPosition = {
		    0.0f, 0.0f,
    		3.0f
		};
	/**
	 * Sent as uCameraPos; only the specular term uses it, through the view direction uCameraPos -
	 * vVertex.
	 */
	private float[] cameraPosition = {
		    0.0f, 0.0f,
    		3.0f
		};
	/**
	 * Each face, seen from outside, has its vertices in Square's order: left-bottom, right-top,
	 * left-top, right-bottom.
	 */
	private float[] cubeTexCoords = {
          0.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  1.0f, 1.0f,    //front
          0.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  1.0f, 1.0f,    //back
          0.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  1.0f, 1.0f,    //top
          0.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  1.0f, 1.0f,    //bottom
          0.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  1.0f, 1.0f,    //left
          0.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  1.0f, 1.0f,    //right
    };
	
	/**
	 * A cube spanning -1..1 on each axis, with four vertices per face and 24 in all. The
	 * constructor rewrites this array in place, which is safe because the initializer gives every
	 * Cube its own copy.
	 */
	private float[] cubeCoords = {
          -1.0f, -1.0f,  1.0f,   1.0f,  1.0f,  1.0f,  -1.0f,  1.0f,  1.0f,   1.0f, -1.0f,  1.0f,   //front
           1.0f, -1.0f, -1.0f,  -1.0f,  1.0f, -1.0f,   1.0f,  1.0f, -1.0f,  -1.0f, -1.0f, -1.0f,   //back
          -1.0f,  1.0f,  1.0f,   1.0f,  1.0f, -1.0f,  -1.0f,  1.0f, -1.0f,   1.0f,  1.0f,  1.0f,   //top
          -1.0f, -1.0f, -1.0f,   1.0f, -1.0f,  1.0f,  -1.0f, -1.0f,  1.0f,   1.0f, -1.0f, -1.0f,   //bottom
          -1.0f, -1.0f, -1.0f,  -1.0f,  1.0f,  1.0f,  -1.0f,  1.0f, -1.0f,  -1.0f, -1.0f,  1.0f,   //left
           1.0f, -1.0f,  1.0f,   1.0f,  1.0f, -1.0f,   1.0f,  1.0f,  1.0f,   1.0f, -1.0f, -1.0f,   //right
    };
	
	/**
	 * One outward unit normal per vertex, matching cubeCoords face by face; the constructor never
	 * scales or offsets them.
	 */
	private float[] cubeNormals = {
          0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,       //front
          0.0f, 0.0f, -1.0f,  0.0f, 0.0f, -1.0f,  0.0f, 0.0f, -1.0f,  0.0f, 0.0f, -1.0f,      //back
          0.0f, 1.0f, 0.0f,   0.0f, 1.0f, 0.0f,   0.0f, 1.0f, 0.0f,   0.0f, 1.0f, 0.0f,       //top
          0.0f, -1.0f, 0.0f,  0.0f, -1.0f, 0.0f,  0.0f, -1.0f, 0.0f,  0.0f, -1.0f, 0.0f,      //bottom
          -1.0f, 0.0f, 0.0f,  -1.0f, 0.0f, 0.0f,  -1.0f, 0.0f, 0.0f,  -1.0f, 0.0f, 0.0f,      //left
          1.0f, 0.0f, 0.0f,   1.0f, 0.0f, 0.0f,   1.0f, 0.0f, 0.0f,   1.0f, 0.0f, 0.0f,       //right
    };
	
	/**
	 * 24 vertices times 4 values gives 96 floats, all set to 1.0 in the constructor; the fragment
	 * shader declares vColor but does not use it in its output.
	 */
	private float[] cubeColors = new float[24 * VALUES_PER_COLOR];
	
	/**
	 * Two counter-clockwise triangles per face, as Square's, so GL_CULL_FACE keeps the outside.
	 */
	private short[][] drawOrders = {
			{ 0, 1, 2, 0, 3, 1 },
			{ 4, 5, 6, 4, 7, 5 },
			{ 8, 9, 10, 8, 11, 9 },
			{ 12, 13, 14, 12, 15, 13 },
			{ 16, 17, 18, 16, 19, 17 },
			{ 20, 21, 22, 20, 23, 21 },
	};
	
    /**
     * Square's lighting terms, applied to the texture and scaled by uLight.
     */
    private final String fragmentShaderCode =
        "precision mediump float;" +
    	"uniform vec3 uLightPos;" +
        "uniform vec3 uCameraPos;" +
        "uniform float uLight;" +
        "varying vec4 vColor;" +
        "uniform sampler2D uTexture;" +
        "varying vec2 vTexCoordinate;" +
    	"varying vec3 vVertex;" +
        "varying vec3 vNormal;" +
        "void main() {" +
        	"vec3 nNormal = normalize(vNormal);" +
        	"vec3 lightVector = normalize(uLightPos-vVertex);" +
        	"vec3 lookVector = normalize(uCameraPos-vVertex);" +
        	"float ambient = 0.6;" +
        	"float kdiffuse = 0.4;" +
        	"float kspecular = 0.4;" +
        	"float diffuse = kdiffuse*max(dot(nNormal,lightVector), 0.0);" +
        	"vec3 reflectVector = reflect(-lightVector, nNormal);" +
        	"float specular = kspecular*pow(max(dot(lookVector,reflectVector), 0.0), 40.0);" +
        	"vec4 tex = texture2D(uTexture,vTexCoordinate);" +
        	"gl_FragColor = vec4(tex.rgb*(ambient+diffuse+specular)*uLight, tex.a);" +
        	"}";
    
	/**
	 * Needs a current GL context on the calling thread. Each vertex axis is scaled by
	 * cwx/chy/cdz2, then offset by cdx/cdy/cdz.
	 */
	public Cube(float cdx, float cdy, float cdz, float cwx, float chy, float cdz2) {
                
		// Steps through the array one vertex (x, y, z) at a time, scaling before offsetting. For
		// example, with cwx = 2 and cdx = 0.5, x = -1 becomes -1.5 and x = 1 becomes 2.5.
		for(int i=0; i<cubeCoords.length; i+=3) {
			cubeCoords[i]*=cwx;
			cubeCoords[i]+=cdx;
			cubeCoords[i+1]*=chy;
			cubeCoords[i+1]+=cdy;
			cubeCoords[i+2]*=cdz2;
			cubeCoords[i+2]+=cdz;
		}
		// Opaque white for every vertex.
		Arrays.fill(cubeColors, 1.0f);
		
		// The buffers are built only after the scaling loop, so they hold the final coordinates;
		// building them earlier would upload the unit cube.
		texCoordBuffer = floatBuffer(cubeTexCoords);
        vertexBuffer = floatBuffer(cubeCoords);
        colorsBuffer = floatBuffer(cubeColors);
        normalsBuffer = floatBuffer(cubeNormals);

        for(int f=0; f<drawOrders.length; f++) {
        	// Two bytes per short, so six indices take 12 bytes; GL reads the indices in the
        	// platform's native byte order.
        	ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrders[f].length * 2);
        	dlb.order(ByteOrder.nativeOrder());
        	drawListBuffers[f] = dlb.asShortBuffer();
        	drawListBuffers[f].put(drawOrders[f]);
        	// Rewinds after put so GL reads the indices from the first one.
        	drawListBuffers[f].position(0);
        }
        
        // The attribute names queried in draw (vPosition, aTexCoordinate, aColor, aNormal) must
        // exist in Square's vertex shader.
        int vertexShader = MGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER,
                                                   Square.vertexShaderCode);
        int fragmentShader = MGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER,
                                                     fragmentShaderCode);

        // Both shaders are attached and linked into one program. This needs the GL context to be
        // current on this thread.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);

    }
	
	/**
	 * Copies the floats into a direct buffer in native order, at 4 bytes per float, and rewinds it
	 * to position 0 so GL reads from the start.
	 */
	private static FloatBuffer floatBuffer(float[] values) {
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values);
		fb.position(0);
		return fb;
	}

    /**
     * Stores the GL texture name of face ind (0..5). Any other index returns 1 and changes
     * nothing; success returns 0.
     */
    public int setTexture(int ind, int res) {
    	// Only indices 0..5 are accepted; -1 and 6 both return 1.
    	if(ind>=0&&ind<iTextures.length) {
    		iTextures[ind]=res;
    		return 0;
    	}
    	else
    		return 1;
    }
    
    /**
     * Takes the cube light setting: 0 is dim, 3 (the default) is plain lighting, and every step
     * up is brighter.
     */
    public void setLight(int level) {
    	// Maps level to (level + 1) / 4: level 0 gives 0.25, level 3 gives 1.0 and level 7 gives
    	// 2.0. The shader multiplies its lighting sum, which runs from 0.6 (ambient only) up to
    	// 1.4 (ambient 0.6 + diffuse 0.4 + specular 0.4), by this value.
    	light = (level + 1) / 4.0f;
    }
    
    /**
     * Must run on the GL thread. mvpMatrix needs 16 floats in column-major order.
     */
    public void draw(float[] mvpMatrix) {
		// glUniform calls apply to the current program, so the program has to be selected before
		// the uniforms below are set.
		GLES20.glUseProgram(mProgram);
        
		mLightPosHandle = GLES20.glGetUniformLocation(mProgram, "uLightPos");
        GLES20.glUniform3f(mLightPosHandle, lightPosition[0], lightPosition[1], lightPosition[2]);
		mCameraPosHandle = GLES20.glGetUniformLocation(mProgram, "uCameraPos");
        GLES20.glUniform3f(mCameraPosHandle, cameraPosition[0], cameraPosition[1], cameraPosition[2]);
		mLightHandle = GLES20.glGetUniformLocation(mProgram, "uLight");
        GLES20.glUniform1f(mLightHandle, light);

		mTexCoordinateHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoordinate");
		// The pointer reads from the buffer's current position, so it is rewound here first.
		texCoordBuffer.position(0);
		// A stride of 0 means tightly packed, which here is the same as 2 * 4 bytes.
		GLES20.glVertexAttribPointer(mTexCoordinateHandle, VALUES_PER_TEX, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(mTexCoordinateHandle);
		
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

        mColorsHandle = GLES20.glGetAttribLocation(mProgram, "aColor");
        GLES20.glEnableVertexAttribArray(mColorsHandle);
        GLES20.glVertexAttribPointer(mColorsHandle, VALUES_PER_COLOR,GLES20.GL_FLOAT, false, colorsStride, colorsBuffer);
        
        mNormalsHandle = GLES20.glGetAttribLocation(mProgram, "aNormal");
        GLES20.glEnableVertexAttribArray(mNormalsHandle);
        GLES20.glVertexAttribPointer(mNormalsHandle, VALUES_PER_NORMAL,GLES20.GL_FLOAT, false, normalsStride, normalsBuffer);

        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        // Transpose is false because the matrix is already column-major.
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

		mTexHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
        // Texture unit 0 is made active and the sampler is pointed at unit 0, so every bind in the
        // loop below feeds uTexture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(mTexHandle, 0);
		// One texture per face, then that face's six indices.
		for(int f=0; f<drawListBuffers.length; f++) {
			// A face with no texture set binds name 0.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iTextures[f]);
			// Each face draws its own six indices, which point into the shared 24-vertex attribute
			// arrays bound above.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrders[f].length,GLES20.GL_UNSIGNED_SHORT, drawListBuffers[f]);
		}
		
        GLES20.glDisableVertexAttribArray(mPositionHandle);	
        
    }
}
