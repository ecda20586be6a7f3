package lib.livewallpaper_lib;

public class MyAnim {
	private boolean moveFlag=false;//移動アニメFlag
	private boolean bezierFlag=false;//Bezier曲線アニメFlag
	private boolean scaleFlag=false;//拡大率アニメFlag
	private boolean rotateFlag=false;//回転値アニメFlag
	private boolean alphaFlag=false;//alphaアニメFlag
	private long moveCt=0;//移動アニメの変化回数
	private long scaleCt=0;//拡大率アニメの変化回数
	private long rotateCt=0;//回転値アニメの変化回数
	private long alphaCt=0;//alphaアニメの変化回数
	private int moveSpeed=0;//移動アニメのスピードモード
	private int scaleSpeed=0;//拡大率アニメのスピードモード
	private int rotateSpeed=0;//回転値アニメのスピードモード
	private int alphaSpeed=0;//alphaアニメのスピードモード
	private float toX=0;//移動アニメの位置X
	private float toY=0;//移動アニメの位置Y
	private float bezierX1=0;//Bezier曲線アニメの制御点1
	private float bezierY1=0;//Bezier曲線アニメの制御点1
	private float bezierX2=0;//Bezier曲線アニメの制御点2
	private float bezierY2=0;//Bezier曲線アニメの制御点2
	private float toScaleX=1;//拡大率アニメの終値X
	private float toScaleY=1;//拡大率アニメの終値Y
	/**
	 * Only read once toRotate has set it and rotateFlag is true.
	 */
	private float toDegrees=1;//回転値アニメの終値
	private int toAlpha=255;//alphaアニメの終値
	private long animTime=0;//アニメの時間
	
	/* スピードモード */
	public static final int SPEED_NOMAL=0;
	public static final int SPEED_SLOW_TO_FAST=1;
	public static final int SPEED_FAST_TO_SLOW=2;
	public static final int SPEED_SLOW_TO_SLOW=3;
	
	/*
	 * コンストラクタ
	 * 
	 * @param	アニメの時間
	 */
	public MyAnim(long minuts){
		// Every step count defaults to animTime, so a caller who never passes a count gets one
		// step per time unit.
		animTime=minuts;
		moveCt=animTime;
		scaleCt=animTime;
		rotateCt=animTime;
		alphaCt=animTime;
	}
	
	/*
	 * 移動アニメを指定
	 * 
	 * @param	移動先位置のX
	 * @param	移動先位置のY
	 */
	public void toMove(float x,float y){
		toMove(x,y,SPEED_NOMAL);
	}
	
	/*
	 * 移動アニメを指定
	 * 
	 * @param	移動先位置のX
	 * @param	移動先位置のY
	 * @param	スピードモード
	 */
	public void toMove(float x,float y,int speed){
		toMove(x,y,speed,animTime);
	}
	
	/*
	 * 移動アニメを指定
	 * 
	 * @param	移動先位置のX
	 * @param	移動先位置のY
	 * @param	スピードモード
	 * @param	アニメ回数
	 */
	public void toMove(float x,float y,int speed,long count){
		toX=x;
		toY=y;
		moveFlag=true;
		moveSpeed=speed;
		moveCt=count;
	}
	
	/*
	 * Bezier曲線アニメを指定
	 * 
	 * @param	Bezier曲線の制御点1のX
	 * @param	Bezier曲線の制御点1のY
	 * @param	Bezier曲線の制御点2のX
	 * @param	Bezier曲線の制御点2のY
	 */
	public void setBezier(float x1,float y1,float x2,float y2){
		bezierX1=x1;
		bezierY1=y1;
		bezierX2=x2;
		bezierY2=y2;
		bezierFlag=true;
	}
	
	/**
	 * 拡大アニメを指定
	 * 
	 * @param	アニメ終了時の拡大率(X)
	 * @param	アニメ終了時の拡大率(Y)
	 */
	public void toScale(float scaleX,float scaleY){
		toScale(scaleX,scaleY,SPEED_NOMAL);
	}
	
	/**
	 * 拡大アニメを指定
	 * 
	 * @param	アニメ終了時の拡大率(X)
	 * @param	アニメ終了時の拡大率(Y)
	 * @param	スピードモード
	 */
	public void toScale(float scaleX,float scaleY,int speed){
		toScale(scaleX,scaleY,speed,animTime);
	}
	
	/**
	 * 拡大アニメを指定
	 * 
	 * @param	アニメ終了時の拡大率(X)
	 * @param	アニメ終了時の拡大率(Y)
	 * @param	スピードモード
	 * @param	アニメ回数
	 */
	public void toScale(float scaleX,float scaleY,int speed,long count){
		toScaleX=scaleX;
		toScaleY=scaleY;
		scaleFlag=true;
		scaleSpeed=speed;
		scaleCt=count;
	}
	
	/*
	 * 回転値アニメの指定
	 * 
	 * @param	アニメ終了時の回転値
	 */
	public void toRotate(float degrees){
		toRotate(degrees,SPEED_NOMAL);
	}
	
	/*
	 * 回転値アニメの指定
	 * 
	 * @param	アニメ終了時の回転値
	 * @param	スピードモード
	 */
	public void toRotate(float degrees,int speed){
		toRotate(degrees,speed,animTime);
	}
	
	/*
	 * 回転値アニメの指定
	 * 
	 * @param	アニメ終了時の回転値
	 * @param	スピードモード
	 * @param	アニメ回数
	 */
	public void toRotate(float degrees,int speed,long count){
		toDegrees=degrees;
		rotateFlag=true;
		rotateSpeed=speed;
		rotateCt=count;
	}
	
	/**
	 * alphaアニメの指定
	 * 
	 * @param	アニメ終了時のalpha値
	 */
	public void toAlpha(int alpha){
		toAlpha(alpha,SPEED_NOMAL);
	}
	
	/**
	 * alphaアニメの指定
	 * 
	 * @param	アニメ終了時のalpha値
	 * @param	スピードモード
	 */
	public void toAlpha(int alpha,int speed){
		toAlpha(alpha,speed,animTime);
	}
	
	/**
	 * alphaアニメの指定
	 * 
	 * @param	アニメ終了時のalpha値
	 * @param	スピードモード
	 * @param	アニメ回数
	 */
	public void toAlpha(int alpha,int speed,long count){
		toAlpha=alpha;
		alphaFlag=true;
		alphaSpeed=speed;
		alphaCt=count;
	}
	
	/**
	 * 開始してからの時間を指定しX座標を算出
	 * 
	 * @param	開始時のX座標
	 * @param	開始からの経過時間
	 * 
	 * @return	新しいX座標
	 */
	public float getX(float baseX,long minuts){
		if(moveFlag||bezierFlag){
			// Progress is elapsed over animTime, unclamped; minuts past animTime gives values
			// above 1 and the value overshoots the target. An animTime of 0 divides by zero.
			float progress=(float)minuts/animTime;
			progress=calcSpeed(progress,moveSpeed);
			// Stepping is applied after easing, so steps fall on eased values rather than evenly
			// spaced times.
			progress=calcCt(progress,moveCt);
			// Move and Bezier share moveSpeed and moveCt; setBezier alone leaves them at their
			// defaults.
			if(bezierFlag){
				if(moveFlag){
					baseX=calcBezier(progress,baseX,bezierX1,bezierX2,toX);
				}else{
					// With a curve but no move, the end point equals the start, so the path leaves
					// along the control points and returns to where it began.
					baseX=calcBezier(progress,baseX,bezierX1,bezierX2,baseX);
				}
			}else{
				baseX=baseX+(progress*(toX-baseX));
			}
		}
		return baseX;
	}
	
	/**
	 * 開始してからの時間を指定しY座標を算出
	 * 
	 * @param	開始時のY座標
	 * @param	開始からの経過時間
	 * 
	 * @return	新しいY座標
	 */
	public float getY(float baseY,long minuts){
		if(moveFlag||bezierFlag){
			float progress=(float)minuts/animTime;
			progress=calcSpeed(progress,moveSpeed);
			progress=calcCt(progress,moveCt);
			if(bezierFlag){
				if(moveFlag){
					baseY=calcBezier(progress,baseY,bezierY1,bezierY2,toY);
				}else{
					baseY=calcBezier(progress,baseY,bezierY1,bezierY2,baseY);
				}
			}else{
				baseY=baseY+(progress*(toY-baseY));
			}
		}
		return baseY;
	}
	
	/**
	 * 開始してからの時間を指定し拡大率を算出(Xのみ)
	 * 
	 * @param	開始時の拡大率
	 * @param	開始からの経過時間
	 * 
	 * @return	新しい拡大率
	 */
	public float getScaleX(float baseScaleX,long minuts){
		if(scaleFlag){
			float progress=(float)minuts/animTime;
			progress=calcSpeed(progress,scaleSpeed);
			progress=calcCt(progress,scaleCt);
			baseScaleX=baseScaleX+(progress*(toScaleX-baseScaleX));
		}
		return baseScaleX;
	}
	
	/**
	 * 開始してからの時間を指定し拡大率を算出(Yのみ)
	 * 
	 * @param	開始時の拡大率
	 * @param	開始からの経過時間
	 * 
	 * @return	新しい拡大率
	 */
	public float getScaleY(float baseScaleY,long minuts){
		if(scaleFlag){
			float progress=(float)minuts/animTime;
			progress=calcSpeed(progress,scaleSpeed);
			progress=calcCt(progress,scaleCt);
			baseScaleY=baseScaleY+(progress*(toScaleY-baseScaleY));
		}
		return baseScaleY;
	}
	
	/**
	 * 開始してからの時間を指定し回転値を算出
	 * 
	 * @param	開始時の回転値
	 * @param	開始からの経過時間
	 * 
	 * @return	新しい回転値
	 */
	public float getDegrees(float baseDegrees,long minuts){
		if(rotateFlag){
			float progress=(float)minuts/animTime;
			progress=calcSpeed(progress,rotateSpeed);
			progress=calcCt(progress,rotateCt);
			baseDegrees=baseDegrees+(progress*(toDegrees-baseDegrees));
		}
		return baseDegrees;
	}

	/**
	 * 開始してからの時間を指定しAlpha値を算出
	 * 
	 * @param	開始時のAlpha値
	 * @param	開始からの経過時間
	 * 
	 * @return	新しいAlpha値
	 */
	public int getAlpha(int baseAlpha,long minuts){
		if(alphaFlag){
			float progress=(float)minuts/animTime;
			progress=calcSpeed(progress,alphaSpeed);
			progress=calcCt(progress,alphaCt);
			// Rounding is done on the float result, so alpha steps land on whole values between
			// start and end.
			baseAlpha=Math.round(baseAlpha+(progress*(toAlpha-baseAlpha)));
		}
		return baseAlpha;
	}

	/**
	 * アニメ時間出力
	 * 
	 * @return アニメ時間
	 */
	public long getAnimTime(){
		return animTime;
	}
	
	/**
	 * Unknown mode values fall through and leave progress linear.
	 */
	private float calcSpeed(float progress,int mode){
		float ret=progress;
		switch(mode){
		case SPEED_NOMAL://均等
			break;
		case SPEED_SLOW_TO_FAST://徐々に速く
			// Progress 0..1 maps onto a quarter wave, so 1.0 gives 1.
			ret=1-(float)Math.cos(progress*(Math.PI/2));
			break;
		case SPEED_FAST_TO_SLOW://徐々に遅く
			ret=(float)Math.sin(progress*(Math.PI/2));
			break;
		case SPEED_SLOW_TO_SLOW://ゆっくり始まりゆっくり終わる
			// Shifts progress to -1..1 before the sine, so 0 maps to 0, 0.5 to 0.5 and 1 to 1.
			ret=(float)(Math.sin(((progress*2)-1)*(Math.PI/2))+1)/2;
			break;
		}
		return ret;
	}
	
	/* 進捗をcount段階に丸める */
	private float calcCt(float progress,float count){
		// Integer cast truncates toward zero, so progress snaps down to a multiple of 1/count;
		// e.g. progress 0.37 with count 4 gives 0.25, and full progress 1.0 stays 1.0.
		return (int)(progress*count)/count;
	}
	
	/**
	 * Cubic Bezier: x1 start, x2 and x3 control points, x4 end; t 0 gives x1, t 1 gives x4.
	 */
	private float calcBezier(float t,float x1,float x2,float x3,float x4){
		double t1=1-t;
		return (float)((Math.pow(t1,3)*x1)+(3*Math.pow(t1,2)*t*x2)+(3*(1-t)*Math.pow(t,2)*x3)+(Math.pow(t,3)*x4));
	}
}
