/*
 * Stores a circular, signed gene order as a doubly linked list packed into one int array, and
 * reads and writes sets of such genomes as text. Slot geneCapacity_+g holds the successor of
 * signed gene g, so slot geneCapacity_-g holds the successor of -g, which is the negated
 * predecessor of g. Walking successors from a positive gene traces one strand, and walking from
 * its negation traces the other. Gene 0 is never a member: a 0 slot means absent, and getNext
 * returns 0 to end a walk. readGenomes builds genomes from parser tokens through insertFirst, and
 * writeGenome prints them back in the same token format.
 */
package pebble.molevol.geneorder;

import cebl.util.HandyFunctions;
import cebl.util.InclusionSet;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.StreamCorruptedException;

public class SimpleGenome implements Genome
{
  /**
   * Indexed by geneCapacity_ plus a signed gene, covering genes -geneCapacity_ to geneCapacity_;
   * the centre slot belongs to gene 0 and stays 0.
   */
  int[] geneInfo_;

  int geneCapacity_;
  /**
   * Largest absolute gene, or 0 meaning unknown, in which case getMaximumGene recomputes it.
   */
  int maxGene_=0;
  /**
   * Gene where first-strand walks start; getNext switches strands when the walk comes back here.
   */
  int firstGene_;
  int geneCount_;
  String genomeName_;

  public boolean equals(Object o)
  {
    if(o instanceof SimpleGenome){
      SimpleGenome g = (SimpleGenome)o;
      return false;
    }
    return false;
  }

  public SimpleGenome()
  {
    this(new int[0],10);
  }

  public SimpleGenome(int[] initialGenes)
  {
    this(initialGenes,HandyFunctions.getAbsMax(initialGenes)+1);
  }

  public SimpleGenome(int[] initialGenes,int geneCapacity)
  {
    geneCapacity_ = geneCapacity;
    // Two slots per gene magnitude, plus the centre slot for 0.
    geneInfo_ = new int[(geneCapacity*2)+1];
    clearGeneInfo();
    setup(initialGenes);
  }

  public void setGenomeName(String genomeName)
  {
     genomeName_ = genomeName;
  }

  public String getGenomeName()
  {
     return genomeName_;
  }

  private final void clearGeneInfo()
  {
    for(int i=0;i<geneInfo_.length;i++){
      geneInfo_[i] = 0;
    }
  }

  private void setup(int[] initialGenes)
  {
    // setup writes only the slots of the genes it is given, so any other slots must already be
    // zero; the constructor clears first, and shuffle passes the same genes.
    geneCount_ = initialGenes.length;
    maxGene_ = 0;
    for(int i=0;i<geneCount_;i++){
      // Example: for {1,-2,3} this sets succ(1)=-2, succ(-2)=3 and succ(3)=1, and through the
      // mirrored slots succ(-1)=-3, succ(-3)=2 and succ(2)=-1, which is the reverse strand.
      geneInfo_[geneCapacity_+initialGenes[i]] = initialGenes[(i+1)%geneCount_];
      geneInfo_[geneCapacity_-initialGenes[i]] = -initialGenes[(i+geneCount_-1)%geneCount_];
      maxGene_ = Math.max(Math.abs(initialGenes[i]),maxGene_);
    }
    firstGene_ = geneCount_==0 ? 0 : initialGenes[0];
  }

  public SimpleGenome(SimpleGenome toCopy)
  {
    geneCapacity_ = toCopy.geneCapacity_;
    geneCount_ = toCopy.geneCount_;
    firstGene_ = toCopy.firstGene_;
    maxGene_ = toCopy.maxGene_;
    geneInfo_ = HandyFunctions.getCopy(toCopy.geneInfo_);
    genomeName_ = toCopy.genomeName_;
  }

  public Genome getCopy()
  {
    return new SimpleGenome(this);
  }

  public InclusionSet getGenes()
  {
    throw new RuntimeException("No esplenticated erras, eh?");
  }

  public void clear()
  {
    for(int i=0;i<geneInfo_.length;i++){
      geneInfo_[i] = 0;
    }
    maxGene_ = 0;
    firstGene_ = 0;
    geneCount_ = 0;
  }

  public final int getSuccessor(int gene)
  {
    // Valid only for genes whose magnitude is within geneCapacity_; larger values index outside
    // the array.
    return geneInfo_[gene+geneCapacity_];
  }

  public final int getPredessor(int gene)
  {
    // The mirror slot of gene holds the successor of -gene, which is the negated predecessor of
    // gene.
    return -geneInfo_[-gene+geneCapacity_];
  }

  private final void setPredessor(int gene,int predessor)
  {
    geneInfo_[-gene+geneCapacity_] = -predessor;
  }

  private final void setSuccessor(int gene,int successor)
  {
    geneInfo_[gene+geneCapacity_] = successor;
  }

  public int getNumberOfGenes()
  {
    return geneCount_;
  }

  public boolean isEmpty()
  {
    return geneCount_ == 0;
  }

  public int getFirst()
  {
    return firstGene_;
  }

  /**
   * Walks both strands: returns -firstGene_ once the first strand has been passed,
   * and 0 when the walk is complete.
   */
  public int getNext(int gene)
  {
    // Example with first gene 1 and order 1,-2,3: the walk from 1 gives -2 and 3, then -1 when it
    // crosses to the reverse strand, then -3 and 2, and finally 0.
    int successorGene = geneInfo_[gene+geneCapacity_];
    if(successorGene == firstGene_){
      return -firstGene_;
    }
    else if(successorGene == -firstGene_){
      return 0;
    }
    return successorGene;
  }

  public int getMaximumGene()
  {
    if(maxGene_==0){
      // Only the lower half, the mirror slots, is scanned: each member is the predecessor of some
      // member, so its magnitude appears there negated.
      for(int i=0;i<geneCapacity_;i++){
        int x = Math.abs(geneInfo_[i]);
        if(x>maxGene_){
          maxGene_ = x;
        }
      }
    }
    return maxGene_;
  }

  public boolean isMember(int gene)
  {
    // Both signs of a gene share membership, because both of its slots are set or cleared
    // together; out-of-range genes count as non-members rather than causing an error.
    if(gene<=geneCapacity_ && -gene<=geneCapacity_){
      return geneInfo_[gene+geneCapacity_] != 0;
    }
    return false;
  }

  /* Methods that change */

  public final void insertFirst(int gene)
  {
    if(geneCount_==0){
      ensureCapacity(gene);
      // A lone gene is its own successor on both strands.
      geneInfo_[geneCapacity_+gene] = gene;
      geneInfo_[geneCapacity_-gene] = -gene;
      geneCount_=1;
      maxGene_ = Math.abs(gene);
    }
    else{
      insert(gene,firstGene_);
    }
    firstGene_ = gene;
  }

  protected final void ensureCapacity(int newCapacity)
  {
     // The argument is a signed gene, so its magnitude is the capacity needed.
     if (newCapacity<0){
       newCapacity = -newCapacity;
     }
    if (geneCapacity_<newCapacity){
      // Grows to the gene's magnitude plus four spare positions on each side.
      newCapacity+=4;
      int capacityDifference = newCapacity-geneCapacity_;
      int[] newGeneInfo = new int[(newCapacity*2)+1];
      // The old array is copied into the middle so each gene keeps the same offset from the new
      // centre; for example, capacity 10 grown for gene 12 becomes 16, and old index 10 (gene 0)
      // lands at index 16.
      System.arraycopy(geneInfo_,0,newGeneInfo,capacityDifference,geneInfo_.length);
      geneInfo_ = newGeneInfo;
      geneCapacity_ = newCapacity;
    }
  }

  public final void insert(int gene,int where)
  {
    // Growing first keeps the slot writes below in range when the new gene is larger than the
    // current capacity.
    ensureCapacity(gene);
    if(isMember(gene)){
      throw new RuntimeException("Assertion Error : trying to reinsert gene:"+gene);
    }
    if(!isMember(where)){
      throw new RuntimeException("Assertion Error : can't place gene before:"+where+" as it isn't in genome");
    }
    // Places gene immediately before where in the first-strand order.
    setSuccessor(gene,where);
    // Reads the predecessor of where before the mirror slot of where is overwritten below.
    setSuccessor(getPredessor(where),gene);

    // On the reverse strand, -gene takes over the old successor of -where, and then -where points
    // to -gene; the copy must come before the overwrite.
    geneInfo_[geneCapacity_-gene] = geneInfo_[geneCapacity_-where];
    geneInfo_[geneCapacity_-where] = -gene;
    geneCount_++;

    // When maxGene_ is 0 it stays unknown and is recomputed on demand.
    if(maxGene_!=0 && Math.abs(gene) > maxGene_){
      maxGene_ = Math.abs(gene);
    }
    // Inserting before the first gene makes the new gene the first one, which insertFirst relies
    // on.
    if(where==firstGene_){
      firstGene_ = gene;
    }
  }

  public final void delete(int gene)
  {
    if(!isMember(gene)){
      throw new RuntimeException("Assertion error, trying to remove non existant gene "+gene);
    }

    // Unlinks gene from both strands: pred now leads to succ, and the mirror slot of succ names
    // pred.
    int pred = getPredessor(gene);
    int succ = getSuccessor(gene);
    setSuccessor(pred,succ);
    setPredessor(succ,pred);
    // Clearing both slots is what makes isMember false for either sign.
    setSuccessor(gene,0);
    setSuccessor(-gene,0);
    geneCount_--;
    if(firstGene_ == gene){
      firstGene_ = succ;
    }
    // Losing the maximum only marks it unknown; getMaximumGene rescans later.
    if(Math.abs(gene)==maxGene_){
      maxGene_ = 0;
    }
  }

  public void update(Genome newGenes)
  {
    // Each gene of newGenes that is missing here is inserted just before the gene visited before
    // it in newGenes, or before this genome's first gene if it is the first one. Genes already
    // present are skipped but still become the next insertion point.
    int current = newGenes.getFirst();
    int number = newGenes.getNumberOfGenes();
    int insertionPoint = firstGene_;
    // Taking number steps of getNext keeps the walk on the first strand of newGenes.
    for(int i=0;i<number;i++){
      if(!isMember(current)){
        if(isEmpty()){
          insertFirst(current);
        }
        else{
          insert(current,insertionPoint);
        }
      }
      insertionPoint = current;
      current = newGenes.getNext(current);
    }
  }

  public void sort()
  {
    throw new RuntimeException("Not implemented alright");
  }

  /** Randomly rearrange the genes. */
  public void shuffle()
  {
    int genes[] = getFirstStrandGenes();
    // Each step swaps with a strictly later index, so with four genes step 0 picks an index from 1
    // to 3; the value moved into position i has its sign flipped half the time.
    for(int i=0;i<genes.length-1;i++){
      int swapIndex = i + (int)((genes.length-i-1)*Math.random()) + 1;
      int temp = genes[i];
      genes[i] = genes[swapIndex]*(Math.random()<0.5?1:-1);
      genes[swapIndex] = temp;
    }
    // setup can rebuild in place without clearing, because the shuffled array holds the same gene
    // magnitudes and rewrites both slots of each.
    setup(genes);

  }

  public int[] getFirstStrandGenes()
  {
    int[] genes = new int[geneCount_];
    if(geneCount_>0){
      genes[0] = firstGene_;
    }
    // Taking geneCount_ steps from the first gene never reaches the reverse strand.
    for(int i=1;i<geneCount_;i++){
      genes[i] = getNext(genes[i-1]);
    }
    return genes;
  }

  /** Remove from this Genome those genes that aren't in the second genome.
  * By definition,the genes in each will be in the same order, however they
  * may end up on opposite strands after this procedure. */
  public void induce(Genome x)
  {
    // The next gene and the count are both taken before deleting, because delete clears the gene's
    // successor slot and lowers geneCount_.
    int current = firstGene_;
    int count = geneCount_;
    for(int i=0;i<count;i++){
      int check = current;
      current = getNext(current);
      if(!x.isMember(check)){
        delete(check);
      }
    }
  }

  public boolean isSameStrand(int g,int h)
  {
    if(g==h){
      return true;
    }
    /** Since this genome can be treated as linear, genes will be checked from the start,
    * if gene g is found before gene h,return true */
    int current = firstGene_;
    boolean foundG = false;
    boolean foundH = false;
    // Order does not matter: the result is true when both signed genes occur on the first strand,
    // or when neither does, and false when exactly one does.
    for(int i=0;i<geneCount_;i++){
      if(current==g){
        if(foundH){
          return true;
        }
        foundG = true;
      }
      else if(current==h){
        if(foundG){
          return true;
        }
        foundH = true;
      }
      current = getNext(current);
    }
    // If neither was found, they are treated as being on the same strand.
    return !foundG&&!foundH;
  }

  public void reverse(int g,int h)
  {

  }

  public String toString()
  {
    // Prints the raw array, then the two-strand walk until getNext returns 0 (capped at the array
    // length), then the maximum gene.
    String s = "Genome\n[";
    for(int i=0;i<geneInfo_.length;i++){
      s+=geneInfo_[i];
      if(i!=geneInfo_.length-1){
        s+="  ";
      }
    }
    int gene = firstGene_;
    s+="]\n(";
    for(int i=0;i<geneInfo_.length;i++){
      s+=gene;
      gene=getNext(gene);
      if(gene==0){
        break;
      }
      s+="  ";
    }

    s+=")\nMax Gene:"+getMaximumGene();
    return s;
  }


  /* IO Functions */

  static final int IO_GENOME_NAME = 1;
  static final int IO_GENOME_EOF = 2;
  static final int IO_GENOME_GENE_POS = 3;
  static final int IO_GENOME_GENE_NEG = 4;

  static final int IO_GENOME_ERROR = 0;

  static class GenomeParser extends GeneralParser
  {
    public GenomeParser(String fileName)throws IOException
    {
      super(fileName);
    }

    public GenomeParser(PushbackReader r)
    {
      super(r);
    }

    /**
     * Every case returns, so the loop body runs once. '#', '!' and '-' are consumed as markers
     * before readString, while any other character is handed back with returnChar before the token
     * text is read.
     */
    public int parseNextToken()throws IOException
    {
      int ch;
      ch = readCharSkipWhiteSpace();
      while(true) {
        switch(ch){
          case '#':{
            readString("");
            return IO_GENOME_NAME;
          }
          case '!':
          case '-':{
            readString("");
            return IO_GENOME_GENE_NEG;
          }
          // -1 is the end-of-stream value of a reader.
          case -1:
            return IO_GENOME_EOF;
          default:{
            returnChar(ch);
            readString("");
            return IO_GENOME_GENE_POS;
          }
        }
      }
    }
  }

  public void writeGenome(PrintWriter out,NameMapping geneNames)
  {
    // Writes the name line as '#' followed by the name, or 'Unnamed' if there is none.
    out.println("#"+String.valueOf(genomeName_!=null?genomeName_:"Unnamed"));
    if(!isEmpty()){
      int maxGene = getMaximumGene();
      // Walks successors from the largest gene around the circle back to it, so output starts at
      // that gene on its positive strand; a negative gene is written as '!' plus the name of its
      // magnitude.
      int currentGene = maxGene;
      do{
        if(currentGene>0){
          out.println(geneNames.getMapping(currentGene));
        }
        else{
          out.println("!"+geneNames.getMapping(-currentGene));
        }
        currentGene=getSuccessor(currentGene);
      }while(maxGene!=currentGene);
    }
  }

  private static final Genome[] convert(SimpleVector gv)
  {
    Genome[] gs = new Genome[gv.size()];
    gv.copyInto(gs);
    return gs;
  }

  public static final Genome[] readGenomes(String[] fileNames,NameMapping taxaNames,NameMapping geneNames) throws IOException
  {
    SimpleVector gv = new SimpleVector();
    // Genomes from all files are concatenated in file order and share the same name mappings.
    for(int i=0;i<fileNames.length;i++){
      GenomeParser gp = new GenomeParser(fileNames[i]);
      Genome[] gs = readGenomes(gp,taxaNames,geneNames);
      gv.addElements(gs);
    }
    return convert(gv);
  }

  /** A genome set contains a number of genomes in the following format
  * A genome consists of a taxa name, marked with '#', followed by its genes.
  * <p>
  * For instance:
  * <br>
  * #Mbo
  * <br>
  * 0  ! 1  ! 2 3 4 5 6
  * <br>
  * #Mgen
  * <br>
  * 1  2 3 4 5
  */
  public static final Genome[] readGenomes(GenomeParser p,NameMapping taxaNames,NameMapping geneNames) throws IOException
  {
    SimpleVector genomes = new SimpleVector();
    SimpleGenome currentGenome = null;
    while(true){
      int currentToken = p.parseNextToken();
      switch(currentToken){
        case IO_GENOME_NAME:{
          String genomeName = p.getCurrentTokenText();
          // A repeated taxon name only prints a warning; the genome is still added as a new entry.
          if(!taxaNames.hasID(genomeName)){
            taxaNames.addMapping(genomeName);
          }
          else{
            taxaNames.getID(genomeName);
            System.out.println("Warning, taxa name already found:"+genomeName);
          }
          // Starts with capacity 10; insertFirst grows it for larger gene IDs.
          currentGenome = new SimpleGenome();
          currentGenome.setGenomeName(genomeName);
          genomes.addElement(currentGenome);
          break;
        }
        case IO_GENOME_EOF:{
          return convert(genomes);
        }
        case IO_GENOME_GENE_NEG:
        case IO_GENOME_GENE_POS:{
          if(currentGenome==null){
            throw new StreamCorruptedException("Genome data presented with out genome name");
          }
          String name = p.getCurrentTokenText();
          int geneID;
          if(geneNames.hasID(name)){
            // IDs are shifted up by one so that a mapping index of 0 does not become gene 0, which
            // the genome reserves for empty slots.
            geneID=geneNames.getID(name)+1;
          }
          else{
            geneID=geneNames.addMapping(name)+1;
          }
          if(currentToken==IO_GENOME_GENE_NEG){
            geneID*=-1;
          }
          // isMember ignores sign, so a gene listed once plain and once with '!' also counts as a
          // duplicate.
          if(currentGenome.isMember(geneID)){
            throw new StreamCorruptedException("The genome "+currentGenome.getGenomeName()+" contains multiple copies of the gene "+name);
          }
          // Each gene becomes the new first gene, so the first-strand walk lists a genome's genes
          // in the reverse of file order.
          currentGenome.insertFirst(geneID);
          break;
        }
        default:{
          throw new StreamCorruptedException("Unknown token while reading genome file:"+currentToken);
        }
      }
    }
  }

  public static final void writeGenomes(PrintWriter out,Genome[] genomes,NameMapping geneNames)
  {
    for(int i=0;i<genomes.length;i++){
      genomes[i].writeGenome(out,geneNames);
    }
  }
}
