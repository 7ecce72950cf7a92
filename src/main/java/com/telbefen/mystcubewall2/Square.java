/*
 * Builds one textured rectangle, made of two triangles, that the constructor scales and moves, and
 * draws it with OpenGL ES 2.0. The constructor transforms the corner and texture coordinates in
 * place, copies them into direct buffers, and compiles and links the shader program through
 * MGLRenderer.loadShader. setTexture stores the texture name that draw later binds. draw sends the
 * buffers, the fixed light and camera positions and the caller's matrix to the program, then
 * issues the indexed draw. Because of the GL calls, both the constructor and draw must run on a
 * thread that has a current GL context.
 */
package com.telbefen.mystcubewall2;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Square {

	/**
	 * Linked once in the constructor and reused by every draw call.
	 */
	private int mProgram;
	
	/**
	 * Holds a single GL texture name; setTexture fills slot 0 and draw binds it, so until it is
	 * set draw binds texture name 0.
	 */
	private int[] iTextures = new int[1];
	
	/**
	 * These handles are looked up again on every draw call rather than cached after linking.
	 */
	private int mPositionHandle;
	private int mTexCoordinateHandle;
	private int mTexHandle;	
	private int mMVPMatrixHandle;
	private int mColorsHandle;
	private int mNormalsHandle;	
	private int mLightPosHandle;
	private int mCameraPosHandle;
	
	private ShortBuffer drawListBufferFront,
						drawListBufferBack,
						drawListBufferTop,
						drawListBufferBottom,
						drawListBufferLeft,
						drawListBufferRight;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private FloatBuffer colorsBuffer;
	private FloatBuffer normalsBuffer;
	
	private static final int COORDS_PER_VERTEX = 3;
	private static final int VALUES_PER_TEX = 2;
	private static final int VALUES_PER_COLOR = 4;
	private static final int VALUES_PER_NORMAL = 3;
    /**
     * Byte distance between consecutive vertices (floats are 4 bytes): 4×4 = 16 for colours and
     * 3×4 = 12 for positions and normals.
     */
    private final int colorsStride = VALUES_PER_COLOR * 4;
	private final int vertexStride = COORDS_PER_VERTEX * 4;
	private final int normalsStride = VALUES_PER_NORMAL * 4;
	
	/**
	 * Sent to the uLightPos and uCameraPos uniforms on every draw.
	 */
	private float[] lightPosition = {
		    0.0f, 0.0f,
    		3.0f
		};
	private float[] cameraPosition = {
		    0.0f, 0.0f,
    		3.0f
		};
	/**
	 * One (s,t) pair per vertex, in the same order as cubeCoords: left-bottom gets (0,1) and
	 * left-top gets (0,0), so t grows from the top edge of the rectangle to the bottom.
	 */
	private float[] cubeTexCoords = {
          0.0f, 1.0f,
          1.0f, 0.0f,
          0.0f, 0.0f,
          1.0f, 1.0f,
    };
	/**
	 * A 2×2 square in the z=1 plane. These are instance fields, so each Square scales and shifts
	 * its own copy in the constructor.
	 */
	private float[] cubeCoords = {
          -1.0f, -1.0f, 1.0f,   //0. left-bottom-front
          1.0f, 1.0f, 1.0f,   //1. right-top-front
          -1.0f,  1.0f, 1.0f,   //2. left-top-front
          1.0f, -1.0f, 1.0f,     //3. right-bottom-front
    };
	
	/**
	 * All four normals point along +z, the side the front face shows.
	 */
	private float[] cubeNormals = {
          0.0f, 0.0f, 1.0f,     //front
          0.0f, 0.0f, 1.0f,
          0.0f, 0.0f, 1.0f,
          0.0f, 0.0f, 1.0f,
    };
	
	/**
	 * Opaque red for each vertex, fed to the aColor attribute.
	 */
	private float[] cubeColors = {
          1.0f, 0.0f, 0.0f, 1.0f,
          1.0f, 0.0f, 0.0f, 1.0f,
          1.0f, 0.0f, 0.0f, 1.0f,
          1.0f, 0.0f, 0.0f, 1.0f,
    };
	
	/**
	 * Two triangles share the diagonal between vertices 0 and 1: (0,1,2) covers the upper-left
	 * half and (0,3,1) covers the lower-right half.
	 */
	private short[] drawOrderFront = { 0, 1, 2, 0, 3, 1 };
	
	
	/**
	 * Multiplies each position by uMVPMatrix to get gl_Position and passes the colour and texture
	 * coordinate through as varyings.
	 */
	static final String vertexShaderCode =
        "uniform mat4 uMVPMatrix;" +
    	"attribute vec4 vPosition;" +
        "attribute vec4 aColor;" +
    	"attribute vec2 aTexCoordinate;" +
        "attribute vec3 aNormal;" +
        "varying vec4 vColor;" +
        "varying vec2 vTexCoordinate;" +
    	"varying vec3 vVertex;" +
        "varying vec3 vNormal;" +
        "void main() {" +
        	"vVertex = vec3(uMVPMatrix*vPosition);" +
        	"vec3 nNormal = normalize(aNormal);" +
        	"vNormal = vec3(uMVPMatrix*vec4(nNormal,1.0));" +
            "vColor = aColor;" +
            "gl_Position = uMVPMatrix*vPosition;" +
            "vTexCoordinate = aTexCoordinate;" +
        	"}";

    /**
     * The pixel colour is the uTexture sample at the interpolated coordinate. The precision line
     * is needed because ES 2.0 fragment shaders have no default float precision.
     */
    private final String fragmentShaderCode =
        "precision mediump float;" +
    	"uniform vec3 uLightPos;" +
        "uniform vec3 uCameraPos;" +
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
        	"vec4 one = vec4(1.0,1.0,1.0,1.0);" +
        	"vec3 reflectVector = reflect(-lightVector, nNormal);" +
        	"float specular = kspecular*pow(max(dot(lookVector,reflectVector), 0.0), 40.0);" +
        	"gl_FragColor = texture2D(uTexture,vTexCoordinate);" +
        	"}";
    
	/**
	 * The first three arguments are offsets and the last three are scales (cwx for x, chy for y,
	 * cdz2 for z). For example, cwx=2 and cdx=0.5 map x=-1 to -1.5 and x=1 to 2.5.
	 */
	public Square(float cdx, float cdy, float cdz, float cwx, float chy, float cdz2) {
                
        // scale and translate the vertices, shift the texture coordinates
		for(int i=0; i<cubeCoords.length; i+=3) {
			cubeCoords[i]*=cwx;
			cubeCoords[i]+=cdx;
			cubeCoords[i+1]*=chy;
			cubeCoords[i+1]+=cdy;
			cubeCoords[i+2]*=cdz2;
			cubeCoords[i+2]+=cdz;
		}
		
		// Texture coordinates are shifted by cdx and cdy but not scaled, so cdx=0.5 moves the s
		// range from 0..1 to 0.5..1.5.
		for(int i=0; i<cubeTexCoords.length; i+=2) {
			cubeTexCoords[i]+=cdx;
			cubeTexCoords[i+1]+=cdy;
		}
		
		// GL reads attributes from native memory, so the buffers are direct and in the platform's
		// byte order. position(0) rewinds after put, because put leaves the position at the end
		// and GL reads from the current position.
		ByteBuffer bbtex = ByteBuffer.allocateDirect(cubeTexCoords.length*4);
		bbtex.order(ByteOrder.nativeOrder());
		texCoordBuffer = bbtex.asFloatBuffer();
		texCoordBuffer.put(cubeTexCoords);
		texCoordBuffer.position(0);

		ByteBuffer bb = ByteBuffer.allocateDirect(cubeCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(cubeCoords);
        vertexBuffer.position(0);
        
        ByteBuffer bbc = ByteBuffer.allocateDirect(cubeColors.length*4);
        bbc.order(ByteOrder.nativeOrder());
        colorsBuffer = bbc.asFloatBuffer();
        colorsBuffer.put(cubeColors);
        colorsBuffer.position(0);
        
        ByteBuffer bbn = ByteBuffer.allocateDirect(cubeNormals.length*4);
        bbn.order(ByteOrder.nativeOrder());
        normalsBuffer = bbn.asFloatBuffer();
        normalsBuffer.put(cubeNormals);
        normalsBuffer.position(0);

        // initialize byte buffer for the draw list
        ByteBuffer dlbfront = ByteBuffer.allocateDirect(drawOrderFront.length * 2);
        dlbfront.order(ByteOrder.nativeOrder());
        drawListBufferFront = dlbfront.asShortBuffer();
        drawListBufferFront.put(drawOrderFront);
        drawListBufferFront.position(0);
        
        // prepare shaders and OpenGL program
        int vertexShader = MGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER,
                                                   vertexShaderCode);
        // Both compiled shaders are attached to the same program and linked, and draw then selects
        // that program.
        int fragmentShader = MGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER,
                                                     fragmentShaderCode);

        mProgram = GLES20.glCreateProgram();             // create empty OpenGL Program
        GLES20.glAttachShader(mProgram, vertexShader);   // add the vertex shader to program
        GLES20.glAttachShader(mProgram, fragmentShader); // add the fragment shader to program
        GLES20.glLinkProgram(mProgram);                  // create OpenGL program executables

    }

    /**
     * Only index 0 is accepted, since the array has length 1. The method returns 0 after storing
     * res and returns 1 without changing anything for any other index; res is bound as a
     * GL_TEXTURE_2D name in draw.
     */
    public int setTexture(int ind, int res) {
    	if(ind>=0&&ind<iTextures.length) {
    		iTextures[ind]=res;
    		return 0;
    	}
    	else
    		return 1;
    }
    
    /**
     * mvpMatrix must hold 16 floats in column-major order; it is uploaded with transpose set to
     * false, as ES 2.0 requires.
     */
    public void draw(float[] mvpMatrix) {
		//draw quad
		GLES20.glUseProgram(mProgram);
        
		mLightPosHandle = GLES20.glGetUniformLocation(mProgram, "uLightPos");
        GLES20.glUniform3f(mLightPosHandle, lightPosition[0], lightPosition[1], lightPosition[2]);
		mCameraPosHandle = GLES20.glGetUniformLocation(mProgram, "uCameraPos");
        GLES20.glUniform3f(mCameraPosHandle, cameraPosition[0], cameraPosition[1], cameraPosition[2]);

		mTexHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
		mTexCoordinateHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoordinate");
        // The sampler uniform is set to 0 to match the active GL_TEXTURE0 unit, so the texture
        // bound here is the one sampled.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iTextures[0]);
        GLES20.glUniform1i(mTexHandle, 0);
		// Rewinds the buffer so that GL reads the texture coordinates from the first pair on every
		// draw.
		texCoordBuffer.position(0);
		GLES20.glVertexAttribPointer(mTexCoordinateHandle, VALUES_PER_TEX, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(mTexCoordinateHandle);
		
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // A stride of 12 here equals tight packing; the stride of 0 used for texture coordinates
        // and normals means the same thing.
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

        mColorsHandle = GLES20.glGetAttribLocation(mProgram, "aColor");
        GLES20.glEnableVertexAttribArray(mColorsHandle);
        GLES20.glVertexAttribPointer(mColorsHandle, VALUES_PER_COLOR,GLES20.GL_FLOAT, false, colorsStride, colorsBuffer);
        
        mNormalsHandle = GLES20.glGetAttribLocation(mProgram, "aNormal");
        GLES20.glEnableVertexAttribArray(mNormalsHandle);
        GLES20.glVertexAttribPointer(mNormalsHandle, VALUES_PER_NORMAL,GLES20.GL_FLOAT, false, 0, normalsBuffer);

        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

		// Draws six unsigned-short indices, that is, two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrderFront.length,GLES20.GL_UNSIGNED_SHORT, drawListBufferFront);
		
        GLES20.glDisableVertexAttribArray(mPositionHandle);	
        
    }
}
